/*
 * ref carries no SerializedName, so Gson matches it by its field name. It stays null unless the
 * JSON has that key or setRef is called; the label is what a spinner of these rows displays.
 */
package fr.zalvonex.nexusone.agirplus.persistence.database.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A business domain of a product. The server sends id and label; ref is the product reference,
 * set by the app before the row is stored.
 */
public class BusinessDomainEntity {
    @SerializedName("id")
    private long id;
    @SerializedName("label")
    private String label;
    private String ref;

    public BusinessDomainEntity(long id, String label, String ref) {
        this.id = id;
        this.label = label;
        this.ref = ref;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * The spinner of business domains shows this text.
     */
    @Override
    public String toString() {
        return label;
    }
}
