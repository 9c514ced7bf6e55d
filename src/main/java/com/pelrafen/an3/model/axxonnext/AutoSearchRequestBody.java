package com.pelrafen.an3.model.axxonnext;

import o5.b_2;

/**
 * plate defaults to "*" until a caller sets another value.
 */
public class AutoSearchRequestBody {
  @b_2("plate")
  public String plate ="*";
}
