/*
 * Carries no data, so an instance only signals through its type.
 */
package com.rendatro.events

class DisableAdClickEvent
