/*
 * Macro command identified by id and name, readable through the MacroAction interface; Response
 * holds the list of commands as read from the "macroCommands" field.
 */
package com.pelrafen.an3.model.axxonnext;

import com.pelrafen.an3.model.MacroAction;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AxxonNextAction implements MacroAction {

  public class Response {
    @SerializedName("macroCommands")
    public List<AxxonNextAction> macroCommands;
  }

  @SerializedName("id")
  public String id;

  @SerializedName("name")
  public String name;

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String id() {
    return id;
  }

  /**
   * Two actions are equal when their ids are equal; names are not compared.
   */
  public boolean equals(Object object) {
    if (!(object instanceof AxxonNextAction)) {
      return false;
    }

    AxxonNextAction action = (AxxonNextAction) object;

    return action.id().equals(id());
  }


  @Override
  public String toString() {
    return "AxxonNextAction{id='" + id + '\'' + ", name=" + name + '}';
  }
}
