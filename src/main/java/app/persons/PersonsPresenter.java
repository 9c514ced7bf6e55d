/*
 * Contract for the persons list presenter: it loads persons and reacts to a tap on one, given the
 * tap's screen point.
 */
package app.persons;

import android.graphics.Point;

import com.pelrafen.an3.model.face.Person;

import app.mvp.Presenter;

public interface PersonsPresenter extends Presenter<PersonsView> {
	void onPersonClicked(Point position, Person person);

	void loadPersons();
}
