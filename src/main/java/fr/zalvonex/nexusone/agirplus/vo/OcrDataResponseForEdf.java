/*
 * OCR result for an EDF document, adding the edl and contract number strings to the fields
 * inherited from OcrDataResponse. Gson fills the two strings from the "edl" and "contractNumber"
 * keys. Android passes instances between components through Parcelable: writeToParcel writes edl
 * then contractNumber, and the private Parcel constructor reads them back in that same order. Only
 * these two strings are written by this writeToParcel; the address and type set by the typed
 * constructor go through inherited setters and are not part of it.
 */
package fr.zalvonex.nexusone.agirplus.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OcrDataResponseForEdf extends OcrDataResponse implements Parcelable {
    /**
     * Required static field for Parcelable; Android calls it to rebuild instances and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<OcrDataResponseForEdf> CREATOR = new Parcelable.Creator<OcrDataResponseForEdf>() {
        @Override
        public OcrDataResponseForEdf createFromParcel(Parcel in) {
            return new OcrDataResponseForEdf(in);
        }

        @Override
        public OcrDataResponseForEdf[] newArray(int size) {
            return new OcrDataResponseForEdf[size];
        }
    };
    @SerializedName("edl")
    private String edl;
    @SerializedName("contractNumber")
    private String contractNumber;

    public String getContractNumber() {
        return this.contractNumber;
    }

    public String getEdl() {
        return this.edl;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setEdl(String edl) {
        this.edl = edl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor, otherwise edl and
        // contractNumber come back swapped.
        dest.writeString(this.edl);
        dest.writeString(this.contractNumber);
    }

    public OcrDataResponseForEdf() {
    }

    /**
     * Starts every string empty instead of null, so getters return "" until real OCR data arrives.
     */
    public OcrDataResponseForEdf(DocumentType type) {
        this.contractNumber = "";
        this.edl = "";
        setAddress("");
        setType(type);
    }

    private OcrDataResponseForEdf(Parcel in) {
        this.edl = in.readString();
        this.contractNumber = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }
}
