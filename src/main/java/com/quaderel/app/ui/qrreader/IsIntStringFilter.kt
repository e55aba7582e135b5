/*
 * Accepts text only when toIntOrNull parses it, so "42" passes and "4.2" fails.
 */
package com.quaderel.app.ui.qrreader

object IsIntStringFilter: (String) -> Boolean {
  
  override fun invoke(text: String): Boolean {
    return text.toIntOrNull() != null
  }
  
}
