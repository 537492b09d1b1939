/*
 * Empty package-private class with no members or behaviour.
 */
package com.dravaza.phonehelper.ui;

class Placeholder {
}
