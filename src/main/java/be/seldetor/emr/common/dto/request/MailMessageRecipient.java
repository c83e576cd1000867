/*
 * Maps fixed recipient groups to e-mail addresses read from configuration, each falling back to a
 * built-in default address when its property is missing; USER has no global address.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.utils.Configuration;

public enum MailMessageRecipient {
    USER {
        @Override
        public String getEMailAddress() {
            // Callers must take a USER recipient's address from the user itself; asking this
            // constant for one always throws.
            throw new UnsupportedOperationException("Use user e-mail address instead of global address.");
        }
    },
    SUPPORT {
        @Override
        public String getEMailAddress() {
            return Configuration.getProperty("email.to.support.address", "support@mailhost.example");
        }
    },
    DEVOPS {
        @Override
        public String getEMailAddress() {
            return Configuration.getProperty("email.to.devops.address", "hosting@mailhost.example");
        }
    },
    COMPLAINTS {
        @Override
        public String getEMailAddress() {
            return Configuration.getProperty("email.to.complaints.address", "complaints@mailhost.example");
        }
    },
    TESTING {
        @Override
        public String getEMailAddress() {
            return Configuration.getProperty("email.to.testing.address", "testing@mailhost.example");
        }
    };

    /**
     * Every constant supplies its own body, so a new constant cannot be added without an address
     * rule.
     */
    public abstract String getEMailAddress();
}
