/*
 * Holds a mutable, non-null user-agent string and system string.
 */
package com.rendatro.fragments

class Agent(var useragent: String, var system: String)
