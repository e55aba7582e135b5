package com.quaderel.app.ui.qrreader

object ParseIntMapper: (String) -> Int {
  
  override fun invoke(p1: String): Int {
    // Throws NumberFormatException on non-integer input, so strings should pass IsIntStringFilter
    // first.
    return Integer.parseInt(p1)
  }
  
}
