/*
 * Maps a CNK code to the list of indication strings stored for it.
 */
package be.seldetor.emr.client.dao.lookup;

import java.util.List;

public interface CnkIndicationLookupDao {
    List<String> findIndicationsByCnkCode(String cnkCode);
}
