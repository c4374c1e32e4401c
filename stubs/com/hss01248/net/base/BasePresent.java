// Replacement for NetWrapper (com.hss01248.net): the presenters' base, giving them a Gson.
package com.hss01248.net.base;

import com.google.gson.Gson;

public class BasePresent {

    protected Gson gson = new Gson();
}
