/*
 * Takes the full-path key and cuts it at the first '#', so /a/b#top becomes /a/b.
 */
package com.tencent.qqmusicsdk.network.task;

import android.text.TextUtils;

class FragmentStrippingResolver extends FullPathResolver {

    @Override
    public String extract(String uri) {
        String extract = super.extract(uri);
        if (!TextUtils.isEmpty(extract)) {
            int pos = extract.indexOf('#');
            // A '#' at index 0 leaves the key whole.
            if (pos > 0) {
                extract = extract.substring(0, pos);
            }
        }
        return extract;
    }
}
