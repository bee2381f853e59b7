package liveon.does.com.liveonagent.dao;

/**
 * A scanned barcode shown in the scan list.
 */
public class Product {

    private String productBarcodeNo;

    public String getProductBarcodeNo() {
        return productBarcodeNo;
    }

    public void setProductBarcodeNo(String productBarcodeNo) {
        this.productBarcodeNo = productBarcodeNo;
    }
}
