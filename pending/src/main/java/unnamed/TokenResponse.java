/*
 * Integrity token response that holds the token string given at construction and returns it
 * unchanged from token().
 */
package unnamed;

import com.google.android.play.core.integrity.IntegrityTokenResponse;

public final class TokenResponse extends IntegrityTokenResponse {
    public final String token;

    public TokenResponse(String token) {
        super(0);
        this.token = token;
    }

    @Override
    public final String token() {
        return this.token;
    }
}
