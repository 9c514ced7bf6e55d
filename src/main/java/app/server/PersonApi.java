/*
 * Face-recognition persons: a photo as an InputStream, a list of persons for an int, and one
 * person streamed for a string.
 */
package app.server;

import com.pelrafen.an3.model.face.Person;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;
import java.util.List;

public interface PersonApi {
    Single<InputStream> getPhoto(String str);

    Single<List<Person>> getPersons(int i);

    Observable<Person> getPerson(String str);
}
