package tlh.onlineeducation.student.activitys;

/**
 * Shows a PDF document page ("webUrl"), titled from "from"; "state" 1 keeps the back arrow. It is
 * the web page screen itself: the document is loaded in its WebView.
 */
public class PdfActivity extends WebViewActivity {
}
