/*
 * LiveData that posts its starting value, which may be null, when constructed.
 */
package app.data.repository

import androidx.lifecycle.LiveData

class NullableLiveData<T> : LiveData<T> {
    constructor() {
        postValue(null)
    }

    constructor(value: T?) {
        postValue(value)
    }
}
