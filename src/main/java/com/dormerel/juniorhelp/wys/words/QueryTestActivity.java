/*
 * Holds a Key field that nothing sets; the constructor ignores its password, and both jiemi
 * overloads return null whatever they are given.
 */
package com.dormerel.juniorhelp.wys.words;

import android.content.Context;

import java.io.InputStream;
import java.security.Key;

public class QueryTestActivity {


    Key key;
    public QueryTestActivity(String password){

    }

    public byte[] jiemi(InputStream src, Context context) {
        return null;
    }

    public byte[] jiemi(int src, Context context,int offset1) {
        return null;
    }


}
