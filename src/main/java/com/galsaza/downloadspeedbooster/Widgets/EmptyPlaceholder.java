/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galsaza.downloadspeedbooster.Widgets;

class EmptyPlaceholder {
}
