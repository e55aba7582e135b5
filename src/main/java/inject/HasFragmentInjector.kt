/*
 * Gives access to the DispatchingInjector that fills a fragment's fields.
 */
package inject

import dispatch.DispatchingInjector

interface HasFragmentInjector {
    fun getFragmentInjector(): DispatchingInjector
}
