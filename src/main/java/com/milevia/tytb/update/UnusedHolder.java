/*
 * Declares an empty package-private class with no members.
 */
package com.milevia.tytb.update;

class UnusedHolder {
}
