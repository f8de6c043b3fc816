/*
 * Registers one RNPdfModule and two view managers with React Native, creating fresh instances on
 * each call; callers index the managers by this order: RNPdfManager, then RNPdfThumbnailsManager.
 */
package pt.publico.android

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNPdfPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNPdfModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(RNPdfManager(), RNPdfThumbnailsManager())
}
