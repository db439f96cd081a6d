/*
 * Adapts an API 24 LocaleList to LocaleListInterface by delegating every query straight to the
 * wrapped list, which unwrap exposes.
 */
package locale;

import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;

@RequiresApi(24)
public final class PlatformLocaleList implements LocaleListInterface {
    public final LocaleList list;

    public PlatformLocaleList(LocaleList list) {
        this.list = list;
    }

    @Override
    public Locale get(int index) {
        return list.get(index);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public int indexOf(Locale locale) {
        return list.indexOf(locale);
    }

    @Override
    public String toLanguageTags() {
        return list.toLanguageTags();
    }

    @Override
    public Object unwrap() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is decided by the wrapped lists, so the argument is cast to LocaleListInterface
        // and its unwrapped object compared.
        return this.list.equals(((LocaleListInterface) other).unwrap());
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public String toString() {
        return this.list.toString();
    }

    @Override
    @Nullable
    public Locale getFirstMatch(@NonNull String[] languageTags) {
        return this.list.getFirstMatch(languageTags);
    }
}
