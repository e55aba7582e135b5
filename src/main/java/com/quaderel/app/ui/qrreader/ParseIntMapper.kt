/*
 * Converts text with Integer.parseInt, which throws NumberFormatException for text such as "12a".
 */
package com.quaderel.app.ui.qrreader

object ParseIntMapper: (String) -> Int {
  
  override fun invoke(text: String): Int {
    return Integer.parseInt(text)
  }
  
}
