/*
 * Stand-in backend (see StubBackend): the image host. Every image path the data names is served
 * as a small PNG drawn for that path (one solid colour picked from the path), unless a file was
 * uploaded under it.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class Images {

    static boolean isImage(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    /** {content type, bytes} of the image served under path: the file uploaded there, else its placeholder. */
    static Object[] served(Store store, String path) {
        byte[] image = store.files.containsKey(path) ? store.files.get(path) : placeholder(path);
        return new Object[]{"image/" + (path.endsWith(".png") ? "png" : "jpeg"), image};
    }

    static byte[] placeholder(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
