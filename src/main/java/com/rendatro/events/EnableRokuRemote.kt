/*
 * Holds one boolean flag, fixed at construction, saying whether to enable.
 */
package com.rendatro.events

class EnableRokuRemote(val enable: Boolean)
