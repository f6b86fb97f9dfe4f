package com.dortator.ane.googleplay;

import android.os.Bundle;

/**
 * Served by RemoteSavesService: lists and reads the app's save files for another app. Each reply
 * holds RESPONSE_CODE (0 for success) and FILE_LIST or SAVE_DATA.
 */
interface IRemoteSavesService {
    Bundle enumerateSaveGames();

    Bundle loadSavedGame(String fileName);
}
