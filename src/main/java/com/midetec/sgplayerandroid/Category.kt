package com.midetec.sgplayerandroid

/**
 * Category
 *
 * Simple category data type.
 */
data class Category (val id: Int, val title: String, var localizedTitle: String)
