/*
 * Registers the RNPdfThumbnails native view with React Native. It forwards the path prop to
 * loadPdf and the pageMode prop to changePageMode, and it declares onError and onThumbnailPress as
 * direct events.
 */
package pt.publico.android

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class RNPdfThumbnailsManager() : ViewGroupManager<RNPdfThumbnails>() {
  override fun getName() = "RNPdfThumbnails"

  override fun createViewInstance(context: ThemedReactContext): RNPdfThumbnails {
    return RNPdfThumbnails(context)
  }

  @ReactProp(name = "path")
  fun setPath(view: RNPdfThumbnails, path: String) {
    view.loadPdf(path)
  }

  @ReactProp(name = "pageMode")
  fun setPageMode(view: RNPdfThumbnails, pageMode: String) {
    view.changePageMode(pageMode)
  }

  /**
   * Each registrationName is the JavaScript prop that receives the matching event dispatched by
   * the view.
   */
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    return mutableMapOf(
      "onError" to mapOf("registrationName" to "onError"),
      "onThumbnailPress" to mapOf("registrationName" to "onThumbnailPress")
    )
  }
}
