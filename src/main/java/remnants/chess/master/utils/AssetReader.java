/*
 * Reads a text asset through App's instance, so App.onCreate must have run.
 */
package remnants.chess.master.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import remnants.chess.master.App;

public class AssetReader {
    public static String readAsset(String fileName) {
        StringBuffer stringBuffer = new StringBuffer();
        try (InputStreamReader isr = new InputStreamReader(App.getInstance().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(isr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so lines are joined directly: lines "a" and "b"
                // become "ab". On any exception the text read so far, possibly empty, is returned.
                stringBuffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
}
