/*
 * Checks that initialising the catalog on a file that already exists but is empty succeeds, writes
 * nothing to the file and loads no products.
 */
package edu.ixsania.ics425.prodmaint.data;

import java.io.File;
import org.junit.Test;

import static org.junit.Assert.*;

public class ExistingFileTest {

    @Test
    public void anExistingEmptyFileGetsNoDemoProducts() throws Exception {
        File file = File.createTempFile("catalog", ".dat");
        file.deleteOnExit();
        assertTrue(ProductCatalog.init(file.getPath()));
        assertEquals(0, file.length());
        assertTrue(ProductCatalog.getInstance().selectAllProducts().isEmpty());
    }
}
