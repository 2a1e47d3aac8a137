-- Hisnul Muslim supplications: chapter names and their texts.
-- hm_zikr_text is read by position: 2 Arabic, 3 transliteration, 4 english, 5 malay, 6 azerbaijani,
-- 7 references, 9 deutsch, 10 french, 11 russian, 12 urdu. The Russian column name starts with a Latin "p", as the code spells it.
CREATE TABLE hm_zikr_name(_ID INTEGER PRIMARY KEY, urdu TEXT, english TEXT, malay TEXT, azerbaijani TEXT, deutsch TEXT, french TEXT, "pусский" TEXT);
CREATE TABLE hm_zikr_text(_ID INTEGER PRIMARY KEY, zikr_id INTEGER, arabic TEXT, transliteration TEXT, english TEXT, malay TEXT,
  azerbaijani TEXT, reference TEXT, spare TEXT, deutsch TEXT, french TEXT, "pусский" TEXT, urdu TEXT);

INSERT INTO hm_zikr_name VALUES(1, 'نیند سے بیدار ہونے کی دعائیں', 'When waking up', 'Ketika bangun tidur', 'Yuxudan oyananda', 'Beim Aufwachen', 'Au réveil', 'При пробуждении');
INSERT INTO hm_zikr_name VALUES(2, 'بیت الخلاء میں داخل ہونے کی دعا', 'Before entering the toilet', 'Sebelum masuk tandas', 'Ayaqyoluna girərkən', 'Vor dem Betreten der Toilette', 'Avant d''entrer aux toilettes', 'Перед входом в туалет');

INSERT INTO hm_zikr_text VALUES(1, 1,
  'الْحَمْدُ لِلَّهِ الَّذِي أَحْيَانَا بَعْدَ مَا أَمَاتَنَا وَإِلَيْهِ النُّشُورُ',
  'Alhamdu lillahil-lathee ahyana baAAda ma amatana wa-ilayhin-nushoor',
  'All praise is for Allah who gave us life after having taken it from us and unto Him is the resurrection.',
  'Segala puji bagi Allah yang menghidupkan kami setelah mematikan kami, dan kepada-Nya kebangkitan.',
  'Bizi öldürdükdən sonra dirildən Allaha həmd olsun, dirilib qayıdış da Onadır.',
  'Al-Bukhari 6312; Muslim 2711', '',
  'Alles Lob gebührt Allah, Der uns wieder lebendig gemacht hat, nachdem Er uns sterben ließ, und zu Ihm ist die Auferstehung.',
  'Louange à Allah qui nous a rendu la vie après nous avoir fait mourir, et c''est vers Lui la résurrection.',
  'Хвала Аллаху, Который оживил нас после того, как умертвил нас, и к Нему воскрешение.',
  'تمام تعریفیں اللہ کے لیے ہیں جس نے ہمیں مارنے کے بعد زندہ کیا اور اسی کی طرف اٹھ کر جانا ہے۔');
INSERT INTO hm_zikr_text VALUES(2, 1,
  'الْحَمْدُ لِلَّهِ الَّذِي عَافَانِي فِي جَسَدِي وَرَدَّ عَلَيَّ رُوحِي وَأَذِنَ لِي بِذِكْرِهِ',
  'Alhamdu lillahil-lathee AAafanee fee jasadee waradda AAalayya roohee wa-athina lee bithikrih',
  'All praise is for Allah who restored to me my health and returned my soul and has allowed me to remember Him.',
  'Segala puji bagi Allah yang menyihatkan tubuhku, mengembalikan rohku dan mengizinkan aku mengingati-Nya.',
  'Bədənimə sağlamlıq verən, ruhumu mənə qaytaran və Onu zikr etməyimə izin verən Allaha həmd olsun.',
  'At-Tirmidhi 3401', '',
  'Alles Lob gebührt Allah, Der meinen Körper gesund gemacht, mir meine Seele zurückgegeben und mir erlaubt hat, Seiner zu gedenken.',
  'Louange à Allah qui m''a préservé dans mon corps, m''a rendu mon âme et m''a permis de L''invoquer.',
  'Хвала Аллаху, Который исцелил моё тело, вернул мне мою душу и позволил мне поминать Его.',
  'تمام تعریفیں اللہ کے لیے ہیں جس نے میرے جسم کو عافیت دی، میری روح مجھ پر لوٹائی اور مجھے اپنے ذکر کی اجازت دی۔');
INSERT INTO hm_zikr_text VALUES(3, 2,
  'بِسْمِ اللَّهِ اللَّهُمَّ إِنِّي أَعُوذُ بِكَ مِنَ الْخُبُثِ وَالْخَبَائِثِ',
  'Bismil-lah, allahumma innee aAAoothu bika minal-khubthi wal-khaba-ith',
  'In the name of Allah. O Allah, I take refuge with You from all evil and evil-doers.',
  'Dengan nama Allah. Ya Allah, aku berlindung kepada-Mu daripada syaitan lelaki dan perempuan.',
  'Allahın adı ilə. Allahım, erkək və dişi şeytanlardan Sənə sığınıram.',
  'Al-Bukhari 142; Muslim 375', '',
  'Im Namen Allahs. O Allah, ich nehme Zuflucht bei Dir vor den männlichen und weiblichen Teufeln.',
  'Au nom d''Allah. Ô Allah, je cherche refuge auprès de Toi contre les démons mâles et femelles.',
  'С именем Аллаха. О Аллах, поистине я прибегаю к Тебе от злых духов мужского и женского пола.',
  'اللہ کے نام سے۔ اے اللہ! میں ناپاک جنوں اور جنیوں سے تیری پناہ چاہتا ہوں۔');
