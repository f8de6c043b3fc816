/*
 * Exposes RNPdf to JavaScript under the name "RNPdf", creating a new RNPdf for each instance and
 * forwarding props to its setters. The four direct events are registered under the same names that
 * RNPdf's sendEvent uses.
 */
package pt.publico.android

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class RNPdfManager : ViewGroupManager<RNPdf>() {

    override fun getName(): String {
        return "RNPdf"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RNPdf {
        return RNPdf(reactContext)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            "onError" to mapOf("registrationName" to "onError"),
            "onPageChange" to mapOf("registrationName" to "onPageChange"),
            "onPageSinglePress" to mapOf("registrationName" to "onPageSinglePress"),
            "onDownloadProgress" to mapOf("registrationName" to "onDownloadProgress")
        )
    }

      @ReactProp(name = "source")
      fun setSource(view: RNPdf, source: ReadableMap) = view.loadPdf(source)

      @ReactProp(name = "paginated")
      fun setPaginated(view: RNPdf, paginated: Boolean?) {
      // A null value, which is what JS sends when the prop is removed, restores the default of
      // true.
      view.setPaginated(paginated ?: true)
      }

      @ReactProp(name = "pageMode")
      fun setPageMode(view: RNPdf, pdfPageMode: String) {
      view.changePageMode(pdfPageMode)
      }

      @ReactProp(name = "isScrollEnabled")
      fun setScrollEnabled(view: RNPdf, isScrollEnabled: Boolean?) {
      view.setScrollEnabled(isScrollEnabled ?: true)
      }

      /**
       * Only "setPage" is handled. A missing args array gives page 0, other command ids do
       * nothing, and any exception raised while reading the argument or setting the page is
       * printed rather than thrown.
       */
      override fun receiveCommand(root: RNPdf, commandId: String?, args: ReadableArray?) {
      try {
      when (commandId) {
      "setPage" -> {
      root.setPage(args?.getInt(0) ?: 0)
      }
      }
      } catch (e: Exception) {
      e.printStackTrace()
      }
      }
}
