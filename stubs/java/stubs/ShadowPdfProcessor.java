/*
 * create reads the whole file into PDFBox and ignores LoadParams, such as its password, which the
 * real processor hands to PDFium.
 */
package stubs;

import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfDocumentProxy;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for PDFium, the native engine behind PdfRenderer, which cannot load on a JVM: the
 * document is opened with Apache PDFBox, and the real PdfRenderer code runs on it.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
  @RealObject private Object realProcessor;

  @Implementation
  protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
    PDDocument document =
        Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    PdfDocumentProxy proxy =
        ReflectionHelpers.callConstructor(
            PdfDocumentProxy.class,
            ClassParameter.from(long.class, 0L),
            ClassParameter.from(int.class, document.getNumberOfPages()));
    ((ShadowPdfDocumentProxy) Shadow.extract(proxy)).document = document;
    ReflectionHelpers.setField(realProcessor, "mPdfDocument", proxy);
  }
}
