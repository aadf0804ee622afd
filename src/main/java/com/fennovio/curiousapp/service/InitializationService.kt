package com.fennovio.curiousapp.service

/**
 * Injected into every activity through BaseActivity; it has nothing to set up.
 */
class InitializationService
