/*
 * Result wrapper whose static factories fix the status: error, loading or success, each with
 * optional data, message and numeric code. The code field is not final and stays 0 when a
 * constructor without a code is used. equals, hashCode and toString compare or print only status,
 * message and data, never code, so two results differing just in code count as equal; for example
 * error(404, null) equals error(500, null) because both have status ERROR, a null message and null
 * data. Keep equals and hashCode aligned if code is ever added to either.
 */
package fr.zalvonex.nexusone.agirplus.vo;

// A generic class that holds a value with its loading status.
public class Resource<T> {

    public final Status status;
    public final T data;
    public final String message;
    /**
     * Defaults to 0 for the message-only constructor and factories; it is ignored by equals,
     * hashCode and toString.
     */
    public int code;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public Resource(Status status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code = code;
    }

    /**
     * Leaves message null, so a code-only error or success prints message='null' in toString.
     */
    public Resource(Status status, T data, int code) {
        this.status = status;
        this.data = data;
        this.message = null;
        this.code = code;
    }

    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> error(int code, T data) {
        return new Resource<T>(Status.ERROR, data, code);
    }

    /**
     * Carries data alongside LOADING, so a caller can show existing content while a load is still
     * running.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> success(int code, T data, String message) {
        return new Resource<>(Status.SUCCESS, data, code, message);
    }

    public static <T> Resource<T> success(T data, String message) {
        return new Resource<>(Status.SUCCESS, data, message);
    }

    public static <T> Resource<T> success(int code, T data) {
        return new Resource<>(Status.SUCCESS, data, code);
    }

    /**
     * Success with only a code: data and message are both null.
     */
    public static <T> Resource<T> success(int code) {
        return new Resource<>(Status.SUCCESS, null, code);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        // Null-safe comparison: two null messages match, while null versus a non-null message does
        // not.
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal resources get equal hash codes; the
        // ordinal-independent enum hash of status seeds the 31-based accumulation.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{"
                + "status=" + status
                + ", message='" + message + '\''
                + ", data=" + data
                + '}';
    }
}
