/*
 * Tests whether a character sequence is neither null nor empty, as a plain function or as an
 * extension.
 */
package com.calravel.commons.extension.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun isNeitherNullNorEmpty(s: CharSequence?): Boolean {
    contract { returns(true) implies (s != null) }
    return !s.isNullOrEmpty()
}

/**
 * Both forms would compile to the same static signature taking one CharSequence, so this JVM name
 * keeps them apart.
 */
@JvmName("isNeitherNullNorEmptyExt")
fun CharSequence?.isNeitherNullNorEmpty(): Boolean = isNeitherNullNorEmpty(this)
