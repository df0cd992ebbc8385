/*
 * Checks that running TestProductCatalog.main against a freshly initialised catalog prints one
 * line per demo product, in code order, by capturing standard output. It then checks that a second
 * init on the same path returns false and leaves the same singleton instance in place.
 */
package demo;

import edu.ixsania.ics425.prodmaint.data.ProductCatalog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

import static org.junit.Assert.*;

public class TestProductCatalogTest {

    @Test
    public void listsTheFourDemoProductsOfAFreshCatalog() throws Exception {
        String path = Files.createTempDirectory("catalog").resolve("catalog.dat").toString();
        assertTrue(ProductCatalog.init(path));
        ProductCatalog catalog = ProductCatalog.getInstance();

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            TestProductCatalog.main(new String[0]);
        } finally {
            // Restoring the original stream in finally keeps later tests printing to the console
            // even if main throws.
            System.setOut(out);
        }

        // Trimming drops the trailing newline, so no empty last element is counted, and \R splits
        // on any line-break style.
        String[] lines = printed.toString().trim().split("\\R");
        String[] codes = {"8601", "jr01", "pf01", "pf02"};
        assertEquals(codes.length, lines.length);
        for (int i = 0; i < codes.length; i++) {
            assertTrue(lines[i], lines[i].startsWith("ProductBean{code=" + codes[i] + ","));
        }
        assertFalse(ProductCatalog.init(path));
        assertSame(catalog, ProductCatalog.getInstance());
    }
}
