@file:JvmName("RNPdfThumbnailsKt")

package pt.publico.android

/**
 * Top-level mutable values shared by every thumbnail view in the process.
 */
var SIDE_INSET_VERTICAL = 10

var SIDE_INSET_HORIZONTAL = 10

var THUMBNAIL_WIDTH_MULTIPLIER = 2

var THUMBNAIL_WIDTH = 160
