/*
 * Page sizes are the PDFBox crop box truncated to int, and PDFBox draws the pages.
 */
package stubs;

import android.graphics.Bitmap;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for PDFium's document (see ShadowPdfProcessor): pages are measured and drawn by PDFBox. */
@Implements(className = "android.graphics.pdf.PdfDocumentProxy", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfDocumentProxy {
  PDDocument document;

  @Implementation
  protected int getPageWidth(int page) {
    return (int) document.getPage(page).getCropBox().getWidth();
  }

  @Implementation
  protected int getPageHeight(int page) {
    return (int) document.getPage(page).getCropBox().getHeight();
  }

  /**
   * retainPage and releasePage do nothing here, while the real proxy holds and frees PDFium pages.
   */
  @Implementation
  protected void retainPage(int page) {}

  @Implementation
  protected void releasePage(int page) {}

  @Implementation
  protected void destroy() throws IOException {
    document.close();
  }

  /** Draws the page over the bitmap's pixels, through the page-to-bitmap transform, inside the clip. */
  @Implementation
  protected boolean render(int page, Bitmap bitmap, int clipLeft, int clipTop, int clipRight,
      int clipBottom, float[] transform, int renderMode, int annotations, boolean formFields)
      throws IOException {
    // renderMode, annotations and formFields are ignored here, unlike PDFium, which honours them.
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, width, height, pixels, 0, width);
    // PDFBox clears the page to the background first: a transparent layer keeps the bitmap's pixels.
    BufferedImage layer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = layer.createGraphics();
    graphics.setBackground(new Color(0, 0, 0, 0));
    graphics.clipRect(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);
    graphics.transform(new AffineTransform(transform[0], transform[3], transform[1],
        transform[4], transform[2], transform[5]));
    new PDFRenderer(document).renderPageToGraphics(page, graphics);
    graphics.dispose();
    image.createGraphics().drawImage(layer, 0, 0, null);
    image.getRGB(0, 0, width, height, pixels, 0, width);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return true;
  }
}
