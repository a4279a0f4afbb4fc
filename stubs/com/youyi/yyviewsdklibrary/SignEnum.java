// Stand-in for the maker's YYSDK signature keys (not served by any registry): no certificate is known here, so none is carried.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    alvenor(null);

    /** The expected signing certificate (Signature.toCharsString()); null when unknown. */
    final String mCert;

    SignEnum(String cert) {
        mCert = cert;
    }
}
