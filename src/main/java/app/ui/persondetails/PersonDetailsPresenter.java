/*
 * Presenter contract for the person details view; it adds only a setter for the person to show.
 */
package app.ui.persondetails;

import com.pelrafen.an3.model.face.Person;

import app.mvp.Presenter;

public interface PersonDetailsPresenter extends Presenter<PersonDetailsView> {
    void setPerson(Person value);
}
