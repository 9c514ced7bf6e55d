package app.archive;

import app.face.search.FacePresenter;

import com.pelrafen.an3.model.face.Person;

import io.reactivex.rxjava3.functions.Predicate;

/** FacePresenter's filter: keeps a found person only above the similarity threshold. */
public final class ArchiveAudioMapper implements Predicate<Person> {
    private final FacePresenter presenter;

    public ArchiveAudioMapper(FacePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean test(Person person) {
        return FacePresenter.isAboveThreshold(presenter, person);
    }
}
