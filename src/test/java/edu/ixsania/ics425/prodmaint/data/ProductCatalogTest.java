/*
 * Exercises insert, update, delete, clear and case-insensitive lookup on a fresh catalog file,
 * plus Product's years-released calculation. One product fetched from the catalog serves as a
 * shared template: product() relabels it in place with a new code and price before each call.
 * Tests therefore share state both through that object and through the catalog itself.
 */
package edu.ixsania.ics425.prodmaint.data;

import edu.ixsania.ics425.prodmaint.model.Product;

import java.nio.file.Files;
import java.time.LocalDate;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ProductCatalogTest {

    private static ProductCatalog catalog;
    private static Product template;

    @BeforeClass
    public static void openFreshCatalog() throws Exception {
        ProductCatalog.init(Files.createTempDirectory("catalog").resolve("catalog.dat").toString());
        catalog = ProductCatalog.getInstance();
        // A product that selectProduct returned, given a new code in each test.
        template = catalog.selectProduct("8601");
    }

    /**
     * Returns the same shared object on every call, changed in place rather than copied.
     */
    private static Product product(String code, double price) {
        template.setCode(code);
        template.setPrice(price);
        return template;
    }

    @Test
    public void insertKeysByUpperCaseCodeAndKeepsAnExistingProduct() {
        catalog.insertProduct(product("ab01", 1.0));
        assertTrue(catalog.exists("AB01"));
        assertTrue(catalog.exists("ab01"));
        assertEquals(1.0, catalog.selectProduct("Ab01").getPrice(), 0.0);

        // AB01 is already present under another letter case, so this insert keeps the stored price
        // of 1.0 rather than overwriting it with 2.0.
        catalog.insertProduct(product("AB01", 2.0));
        assertEquals(1.0, catalog.selectProduct("ab01").getPrice(), 0.0);
    }

    @Test
    public void updateReplacesAPresentProductAndInsertsNoAbsentOne() {
        catalog.insertProduct(product("up01", 1.0));
        catalog.updateProduct(product("up01", 3.5));
        assertEquals(3.5, catalog.selectProduct("up01").getPrice(), 0.0);

        // up02 was never inserted, so the update finds nothing to replace and must not add it.
        catalog.updateProduct(product("up02", 1.0));
        assertFalse(catalog.exists("up02"));
    }

    @Test
    public void deleteRemovesAProductAndClearEmptiesTheCatalog() {
        catalog.insertProduct(product("del1", 1.0));
        catalog.deleteProduct(product("del1", 1.0));
        assertFalse(catalog.exists("del1"));

        catalog.clear();
        assertTrue(catalog.selectAllProducts().isEmpty());
    }

    @Test
    public void yearsReleasedAnswersUnsetFutureAndWholeYears() {
        catalog.insertProduct(product("yr01", 1.0));
        Product product = catalog.selectProduct("yr01");

        product.setReleaseDate(null);
        // A null release date yields the UNSET_RELEASE_DATE marker instead of a count, and
        // toString prints the field as null.
        assertEquals(Product.UNSET_RELEASE_DATE, product.getYearsReleased());
        assertTrue(product.toString().contains("releaseDate=null"));

        product.setReleaseDate(LocalDate.now().plusYears(2));
        assertEquals(Product.FUTURE_RELEASE_DATE, product.getYearsReleased());

        // Going back three years plus one day gives exactly three whole years elapsed, so the
        // count is neither rounded up nor affected by today's date.
        product.setReleaseDate(LocalDate.now().minusYears(3).minusDays(1));
        assertEquals(3, product.getYearsReleased());
    }
}
