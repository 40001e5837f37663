package com.selnenia.aub;

import com.obtalia.reloaded.utils.WebActivity;

/**
 * The web page screen, started with a link made of the PDF viewer's address and a document's.
 */
public class PDFGoogleReaderActivity extends WebActivity {
}
