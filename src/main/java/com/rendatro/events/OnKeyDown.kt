/*
 * Pairs a key code with its KeyEvent, both fixed at construction.
 */
package com.rendatro.events

import android.view.KeyEvent

class OnKeyDown(val keyCode: Int, val keyEvent: KeyEvent)
