package com.rendatro.fragments

import android.support.v4.app.Fragment
import android.view.View

/**
 * The support Fragment of this app's era has no requireView(), which the Kotlin fragments here call
 * once their view is created: the created view.
 */
fun Fragment.requireView(): View = view!!
