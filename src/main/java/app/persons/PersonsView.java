/*
 * Screen contract that the persons presenter drives: showing a list of persons, toggling a loading
 * state, and opening a person at a screen point.
 */
package app.persons;

import android.graphics.Point;

import com.pelrafen.an3.model.face.Person;

import app.mvp.MvpView;

import java.util.List;

public interface PersonsView extends MvpView {
	void showPersons(List<Person> persons);

	void showLoading(boolean show);

	void showPersonAt(Point position, Person person);
}
