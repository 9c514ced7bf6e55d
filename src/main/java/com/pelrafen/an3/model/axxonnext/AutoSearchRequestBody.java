/*
 * Request body with a single plate field sent under the name "plate".
 */
package com.pelrafen.an3.model.axxonnext;

import com.google.gson.annotations.SerializedName;

public class AutoSearchRequestBody {
  @SerializedName("plate")
  public String plate ="*";
}
