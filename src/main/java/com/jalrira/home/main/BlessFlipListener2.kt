package com.jalrira.home.main

/**
 * The flip listener of the right arrow: the same listener as the left arrow's, BlessFlipListener.
 */
typealias BlessFlipListener2 = BlessFlipListener
