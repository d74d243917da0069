/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.bratetra.community.ui.fragment.pay;

public class PBKeyboardActivity {}
