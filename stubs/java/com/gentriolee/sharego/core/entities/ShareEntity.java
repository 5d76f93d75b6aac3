// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: what is shared.
package com.gentriolee.sharego.core.entities;

import android.os.Bundle;

public class ShareEntity {
    final String type;
    final Bundle params = new Bundle();

    ShareEntity(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareEntity{type=" + type + ", params=" + params + "}";
    }
}
