/*
 * Declares what a page renderer must provide: it extends Renderable and takes a handler, page
 * tree, rotation, scale, dpi and smoothing settings, and it returns images of the whole page or a
 * region, plus input streams for resources, its source and selected texts.
 */
package pageimage;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import handler.PageHandler;
import pagetree.PageTree;
import render.Renderable;
import resource.Resource;

public interface PageRenderer extends Renderable {
   InputStream openResource(Resource res) throws IOException;

   void setHandler(PageHandler _h);

   boolean isReady();

   boolean isEnabled();

   void setRotation(int _rot);

   void setScale(int _zoom);

   /**
    * Unlike setHandler, this getter is declared to throw IOException, so callers must handle that
    * failure.
    */
   PageHandler getHandler() throws IOException;

   BufferedImage paintImage(Paint p) throws IOException;

   void setDpi(int dpi);

   /**
    * Takes its own dpi argument, separate from the value given to setDpi.
    */
   BufferedImage renderRegion(Rectangle selectionRect, int dpi) throws IOException;

   int getHeight();

   BufferedImage getImage() throws IOException;

   int getWidth();

   boolean isEmpty();

   int getRotation();

   void setSmoothing(boolean val);

   void setPageTree(PageTree pages);

   PageTree getPageTree();

   InputStream openStream() throws IOException;

   String getName();

   void setVisible(boolean val);

   /**
    * Builds a stream from the given list of strings and can fail with IOException.
    */
   InputStream openSelection(List<String> texts) throws IOException;
}
