package com.calravel.pma.common.kotlin

/**
 * Infix alias for compose, so (f o g)(x) equals f(g(x)) and g runs first.
 */
infix fun <A, B, C> ((B) -> C).o(g: (A) -> B): (A) -> C = this.compose(g)

// (f compose g)(x) == f(g(x))
fun <A, B, C> ((B) -> C).compose(g: (A) -> B): (A) -> C = { this(g(it)) }
